/*
 * Holds an app's name, package name and numeric id, plus a status field that starts at 1, with
 * accessors for id and package name.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Model;

public class Model_N {
    public String appName;
    public int status = 1;
    public String packageName;
    public int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }
}
