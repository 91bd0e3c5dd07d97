/*
 * Callback interface that passes a single integer position to its implementer.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.lisener;

public interface LisenerGetPostion {
    void getPosition(int position);
}
