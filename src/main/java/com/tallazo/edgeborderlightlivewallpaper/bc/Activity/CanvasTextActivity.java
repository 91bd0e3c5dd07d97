/*
 * Edits settings for a line of text shown in an EditText preview (its content, font asset, size,
 * two on/off switches and six swatch colors) and writes every change at once to one private
 * SharedPreferences file. onCreate reads the stored values, restores the widgets from them, and
 * then attaches listeners, each of which saves through one of three helpers that commit a single
 * key. onClickFontStyle does the same for the twelve font buttons. On each resume, ad settings are
 * copied from FastSave into static fields of eu_consent_Helper. AdMobConsent then decides from
 * stored flags whether to hide the ad layout or call LoadAd, which fills it with an AdMob or Ad
 * Manager banner sized by getAdSize.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.Activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;
import com.tallazo.edgeborderlightlivewallpaper.bc.eu_consent_Class;
import com.tallazo.edgeborderlightlivewallpaper.bc.eu_consent_Helper;
import com.tallazo.edgeborderlightlivewallpaper.bc.views.SquareImageView;

/**
 * The fields below are loaded once in onCreate and then serve only as starting values. After that
 * the widgets and the preferences file hold the current settings, because no listener writes back
 * into boolShowName, strText, addTextSize, textStyle or color1 to color6.
 */
public class CanvasTextActivity extends AppCompatActivity {

    /**
     * The store is opened by this name in onCreate and in all three save helpers, so any key
     * written here must be read from a file of the same name for the setting to be seen.
     */
    private static final String PREF_NAME = "edge-preferences";
    SharedPreferences sharedPreferences;
    /**
     * Snapshots of the two stored switch states; they decide the switches' initial checked and
     * enabled states and are not touched again.
     */
    boolean boolShowName,boolCustomTxtcolor;
    /**
     * Each switch commits its new state to preferences whenever it changes, whether the change
     * came from the user or from code.
     */
    Switch swShowName,swCustomTxtcolor;
    /**
     * The live preview: its text, typeface and size follow the current settings, and its text is
     * saved on every edit.
     */
    EditText edName;
    /**
     * One button per bundled font asset. After a click, the clicked button has the rectangle_bg
     * background and the other eleven have rectangle_bg_tr.
     */
    Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn10,btn11,btn12;
    Typeface font;
    /**
     * color1 to color6 hold the stored hex strings for the six swatches, or the empty default when
     * that swatch has never been picked.
     */
    String strText,textStyle,color1,color2,color3,color4,color5,color6;
    int addTextSize;
    /**
     * Its progress is the preview text size in scaled pixels, and it is saved as "addTextSize".
     */
    SeekBar sbNameSize;
    /**
     * Six color swatches. Tapping one opens a picker, whose choice paints that swatch and is
     * stored under the matching colorN key.
     */
    SquareImageView img1,img2,img3,img4,img5,img6;
    /**
     * Label of the negative button, shared by all six picker dialogs.
     */
    String dismissText = "Dismiss";
    /**
     * Builder of the most recently opened picker; each swatch tap replaces it with a new one.
     */
    private ColorPickerDialog.Builder builderColor;
    /**
     * Container for the banner. It is looked up again every time it is hidden or filled.
     */
    RelativeLayout rel_ad_layout;
    /**
     * LoadAd creates one of adView and adManagerAdView per call, depending on ad_type. Each is
     * kept in a field so the next call can destroy it before making a replacement.
     */
    AdView adView;
    /**
     * banner_adRequest serves ad_type "1" and banner_manager_request serves ad_type "2"; LoadAd
     * rebuilds whichever one is needed on every call.
     */
    AdRequest banner_adRequest;
    AdManagerAdRequest banner_manager_request;
    AdManagerAdView adManagerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_canvas_text);

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);
        btn9 = findViewById(R.id.btn9);
        btn10 = findViewById(R.id.btn10);
        btn11 = findViewById(R.id.btn11);
        btn12 = findViewById(R.id.btn12);

        swShowName = findViewById(R.id.sw_show_name);
        swCustomTxtcolor = findViewById(R.id.sw_custom_txtcolor);
        edName = findViewById(R.id.ed_name);
        sbNameSize = findViewById(R.id.sb_name_size);


        // The same store name is used by every save helper below, so reads here and writes there
        // refer to one file.
        sharedPreferences = getSharedPreferences(PREF_NAME,MODE_PRIVATE);
        // When a key is absent, the defaults are: both switches off, text "EDGE Wallpaper", the
        // font asset that btn1 selects, size 25, and empty strings for all six colors.
        boolShowName = sharedPreferences.getBoolean("swName",false);
        boolCustomTxtcolor = sharedPreferences.getBoolean("customTxtcolor",false);
        strText = sharedPreferences.getString("addText","EDGE Wallpaper");
        textStyle = sharedPreferences.getString("textStyle","A HandMade Font.otf");
        addTextSize = sharedPreferences.getInt("addTextSize",25);
        color1 = sharedPreferences.getString("color1","");
        color2 = sharedPreferences.getString("color2","");
        color3 = sharedPreferences.getString("color3","");
        color4 = sharedPreferences.getString("color4","");
        color5 = sharedPreferences.getString("color5","");
        color6 = sharedPreferences.getString("color6","");



        // The stored asset name is loaded from the app's assets. A name with no matching asset
        // makes createFromAsset throw a RuntimeException, which would end onCreate.
        Typeface typeface = Typeface.createFromAsset(getAssets(),textStyle);
        edName.setTypeface(typeface);


        // The custom color switch starts enabled and clickable only when the show switch starts
        // checked.
        if(boolShowName == true){
            swShowName.setChecked(true);
            swCustomTxtcolor.setEnabled(true);
            swCustomTxtcolor.setClickable(true);
        }else if(boolShowName == false){
            swShowName.setChecked(false);
            swCustomTxtcolor.setEnabled(false);
            swCustomTxtcolor.setClickable(false);
        }

        // Restored regardless of whether the switch is enabled, so a stored true shows as checked
        // even on a disabled switch.
        if(boolCustomTxtcolor == true){
            swCustomTxtcolor.setChecked(true);
        }else if(boolCustomTxtcolor == false){
            swCustomTxtcolor.setChecked(false);
        }


        // The stored hex strings are parsed only when none of the six reads returned the empty
        // default. Otherwise all six swatches take the color resources, so one unpicked swatch
        // sends the other five back to their defaults too. Example: with color1 saved as
        // "#FFFF0000" and color2 never set, img1 still shows R.color.color1.
        if(color1 != "" && color2 != "" && color3 != "" && color4 != "" && color5 != "" && color6 != ""){
            // Color.parseColor accepts "#RRGGBB" and "#AARRGGBB"; the pickers below save the
            // second form. For example, "#80FF0000" is half-transparent red. A malformed string
            // makes parseColor throw IllegalArgumentException.
            img1.setBackgroundColor(Color.parseColor(color1));
            img2.setBackgroundColor(Color.parseColor(color2));
            img3.setBackgroundColor(Color.parseColor(color3));
            img4.setBackgroundColor(Color.parseColor(color4));
            img5.setBackgroundColor(Color.parseColor(color5));
            img6.setBackgroundColor(Color.parseColor(color6));
        }else{
            // Fallback colors come from the app's color resources, one resource per swatch.
            img1.setBackgroundColor(getResources().getColor(R.color.color1));

            img2.setBackgroundColor(getResources().getColor(R.color.color2));
            img3.setBackgroundColor(getResources().getColor(R.color.color3));
            img4.setBackgroundColor(getResources().getColor(R.color.color4));
            img5.setBackgroundColor(getResources().getColor(R.color.color5));
            img6.setBackgroundColor(getResources().getColor(R.color.color6));
        }

        // Highlights the button whose asset name equals the stored font. The names must match the
        // strings saved in onClickFontStyle exactly, including case. A stored name that matches
        // none of them leaves every button with its layout background.
        if("A HandMade Font.otf".equals(textStyle)){
            btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("A Sweet Melody My Lady.ttf".equals(textStyle)){
            btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("abaddon.TTF".equals(textStyle)){
            btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("adam_gorry_inline.otf".equals(textStyle)){
            btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("adobehebrew_bold.otf".equals(textStyle)){
            btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("Adore You.ttf".equals(textStyle)){
            btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("Adventure Hollow.otf".equals(textStyle)){
            btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("AfterWork.ttf".equals(textStyle)){
            btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("Akodia.ttf".equals(textStyle)){
            btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("OldLondon.ttf".equals(textStyle)){
            btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("SAMARN.TTF".equals(textStyle)){
            btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }else if("Sketch 3D.otf".equals(textStyle)){
            btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
        }

        // setTextSize(float) uses scaled pixels, so the default of 25 shows as 25sp.
        edName.setText(strText);
        edName.setTextSize(addTextSize);

        // Commits the new state to "swName" on every change. The following setChecked call passes
        // the value the switch already holds, so it does not fire this listener again.
        swShowName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                savePreferencesBoolean("swName",swShowName.isChecked());
                if(isChecked){
                    swShowName.setChecked(true);
                }else if(!isChecked){
                    swShowName.setChecked(false);
                }
            }
        });

        // Same pattern for the "customTxtcolor" key. The key is rewritten on every change,
        // including one made by code.
        swCustomTxtcolor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                savePreferencesBoolean("customTxtcolor",swCustomTxtcolor.isChecked());
                if(isChecked){
                    swCustomTxtcolor.setChecked(true);
                }else if(!isChecked){
                    swCustomTxtcolor.setChecked(false);
                }
            }
        });


        // The seek bar's range is set in the layout, and setProgress clamps a stored size that
        // falls outside it. The listener is attached after this call, so restoring the value does
        // not save it.
        sbNameSize.setProgress(addTextSize);
        sbNameSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                edName.setTextSize(progress);
                savePreferencesInt("addTextSize",progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Saves the whole text after every edit, so each keystroke is one synchronous commit.
        // Clearing the field stores the empty string, which is what the next onCreate reads
        // instead of the "EDGE Wallpaper" default.
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                savePreferencesString("addText",s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        // Each swatch listener builds a new picker dialog. The six listeners differ only in the
        // swatch they paint and the colorN key they save.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six swatches pass the same preference name, so the picker library's state
                // kept under that name is shared across them.
                builderColor = new ColorPickerDialog.Builder(CanvasTextActivity.this,4)
                        .setTitle("Choose color")
                        .setPreferenceName("MyColorPickerDialog")
                        .setPositiveButton("Choose",
                                new ColorEnvelopeListener() {
                                    @Override
                                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

                                        // getColor gives the packed ARGB int used to paint the
                                        // view. getHexCode gives the same color as eight hex
                                        // digits without '#', for example "FF2196F3", which is
                                        // saved as "#FF2196F3" so that Color.parseColor in
                                        // onCreate can read it back.
                                        img1.setBackgroundColor(envelope.getColor());
                                        String colorNamecode = "#"+envelope.getHexCode();
                                        savePreferencesString("color1",colorNamecode);
                                    }
                                })
                        .setNegativeButton(dismissText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The negative button closes the dialog without changing
                                        // the swatch or the preferences.
                                        dialogInterface.dismiss();
                                    }
                                })
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true);
                // The alpha and brightness bars are attached to the dialog, so a saved color can
                // carry an alpha below FF, and parseColor keeps that alpha when the swatch is
                // restored.
                builderColor.show();
            }
        });


        // Same dialog as for img1, painting img2 and saving "color2".
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderColor = new ColorPickerDialog.Builder(CanvasTextActivity.this,4)
                        .setTitle("Choose color")
                        .setPreferenceName("MyColorPickerDialog")
                        .setPositiveButton("Choose",
                                new ColorEnvelopeListener() {
                                    @Override
                                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

                                        img2.setBackgroundColor(envelope.getColor());
                                        String colorNamecode = "#"+envelope.getHexCode();
                                        savePreferencesString("color2",colorNamecode);
                                    }
                                })
                        .setNegativeButton(dismissText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true);
                builderColor.show();
            }
        });


        // Same dialog, painting img3 and saving "color3".
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderColor = new ColorPickerDialog.Builder(CanvasTextActivity.this,4)
                        .setTitle("Choose color")
                        .setPreferenceName("MyColorPickerDialog")
                        .setPositiveButton("Choose",
                                new ColorEnvelopeListener() {
                                    @Override
                                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

                                        img3.setBackgroundColor(envelope.getColor());
                                        String colorNamecode = "#"+envelope.getHexCode();
                                        savePreferencesString("color3",colorNamecode);
                                    }
                                })
                        .setNegativeButton(dismissText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true);
                builderColor.show();
            }
        });

        // Same dialog, painting img4 and saving "color4".
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderColor = new ColorPickerDialog.Builder(CanvasTextActivity.this,4)
                        .setTitle("Choose color")
                        .setPreferenceName("MyColorPickerDialog")
                        .setPositiveButton("Choose",
                                new ColorEnvelopeListener() {
                                    @Override
                                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

                                        img4.setBackgroundColor(envelope.getColor());
                                        String colorNamecode = "#"+envelope.getHexCode();
                                        savePreferencesString("color4",colorNamecode);
                                    }
                                })
                        .setNegativeButton(dismissText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true);
                builderColor.show();
            }
        });

        // Same dialog, painting img5 and saving "color5".
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderColor = new ColorPickerDialog.Builder(CanvasTextActivity.this,4)
                        .setTitle("Choose color")
                        .setPreferenceName("MyColorPickerDialog")
                        .setPositiveButton("Choose",
                                new ColorEnvelopeListener() {
                                    @Override
                                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

                                        img5.setBackgroundColor(envelope.getColor());
                                        String colorNamecode = "#"+envelope.getHexCode();
                                        savePreferencesString("color5",colorNamecode);
                                    }
                                })
                        .setNegativeButton(dismissText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true);
                builderColor.show();
            }
        });

        // Same dialog, painting img6 and saving "color6". This key is also one of the six that
        // onCreate needs set before it parses any stored color.
        img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderColor = new ColorPickerDialog.Builder(CanvasTextActivity.this,4)
                        .setTitle("Choose color")
                        .setPreferenceName("MyColorPickerDialog")
                        .setPositiveButton("Choose",
                                new ColorEnvelopeListener() {
                                    @Override
                                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {

                                        img6.setBackgroundColor(envelope.getColor());
                                        String colorNamecode = "#"+envelope.getHexCode();
                                        savePreferencesString("color6",colorNamecode);
                                    }
                                })
                        .setNegativeButton(dismissText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .attachAlphaSlideBar(true)
                        .attachBrightnessSlideBar(true);
                builderColor.show();
            }
        });

    }

    /**
     * Opens the store by PREF_NAME and commits one key. commit writes before it returns, and here
     * it runs on the UI thread inside the listeners; its boolean result is not used.
     */
    private void savePreferencesBoolean(String strKey, boolean data) {
        SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME,MODE_PRIVATE).edit();
        editor.putBoolean(strKey,data);
        editor.commit();
    }

    /**
     * Same as the boolean helper, for the text, font name and swatch color keys.
     */
    private void savePreferencesString(String strKey, String data) {
        SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME,MODE_PRIVATE).edit();
        editor.putString(strKey,data);
        editor.commit();
    }

    /**
     * Same as the boolean helper, used only for "addTextSize".
     */
    private void savePreferencesInt(String strKey, int data) {
        SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME,MODE_PRIVATE).edit();
        editor.putInt(strKey,data);
        editor.commit();
    }


    /**
     * Switches on the clicked view's id. Each case loads one bundled font into the preview, saves
     * its asset name as "textStyle" and repaints all twelve buttons so that only the clicked one
     * carries rectangle_bg. These names must match the chain in onCreate, or the highlight will
     * not come back on the next start.
     */
    public void onClickFontStyle(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                // btn1's asset is also the default textStyle, so on a first run onCreate
                // highlights btn1 even before any click.
                Typeface typeface1 = Typeface.createFromAsset(getAssets(),"A HandMade Font.otf");
                edName.setTypeface(typeface1);
                savePreferencesString("textStyle","A HandMade Font.otf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));

                break;
            // From here on, button N maps to the Nth asset name, in the same order as the checks
            // in onCreate.
            case R.id.btn2:
                Typeface typeface2 = Typeface.createFromAsset(getAssets(),"A Sweet Melody My Lady.ttf");
                edName.setTypeface(typeface2);
                savePreferencesString("textStyle","A Sweet Melody My Lady.ttf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn3:
                Typeface typeface3 = Typeface.createFromAsset(getAssets(),"abaddon.TTF");
                edName.setTypeface(typeface3);
                savePreferencesString("textStyle","abaddon.TTF");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn4:
                Typeface typeface4 = Typeface.createFromAsset(getAssets(),"adam_gorry_inline.otf");
                edName.setTypeface(typeface4);
                savePreferencesString("textStyle","adam_gorry_inline.otf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn5:
                Typeface typeface5 = Typeface.createFromAsset(getAssets(),"adobehebrew_bold.otf");
                edName.setTypeface(typeface5);
                savePreferencesString("textStyle","adobehebrew_bold.otf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn6:
                Typeface typeface6 = Typeface.createFromAsset(getAssets(),"Adore You.ttf");
                edName.setTypeface(typeface6);
                savePreferencesString("textStyle","Adore You.ttf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn7:
                Typeface typeface7 = Typeface.createFromAsset(getAssets(),"Adventure Hollow.otf");
                edName.setTypeface(typeface7);
                savePreferencesString("textStyle","Adventure Hollow.otf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn8:
                Typeface typeface8 = Typeface.createFromAsset(getAssets(),"AfterWork.ttf");
                edName.setTypeface(typeface8);
                savePreferencesString("textStyle","AfterWork.ttf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn9:
                Typeface typeface9 = Typeface.createFromAsset(getAssets(),"Akodia.ttf");
                edName.setTypeface(typeface9);
                savePreferencesString("textStyle","Akodia.ttf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            // btn10 to btn12 follow the same pattern; only the asset name and the highlighted
            // button change.
            case R.id.btn10:
                Typeface typeface10 = Typeface.createFromAsset(getAssets(),"OldLondon.ttf");
                edName.setTypeface(typeface10);
                savePreferencesString("textStyle","OldLondon.ttf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn11:
                Typeface typeface11 = Typeface.createFromAsset(getAssets(),"SAMARN.TTF");
                edName.setTypeface(typeface11);
                savePreferencesString("textStyle","SAMARN.TTF");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                break;
            case R.id.btn12:
                Typeface typeface12 = Typeface.createFromAsset(getAssets(),"Sketch 3D.otf");
                edName.setTypeface(typeface12);
                savePreferencesString("textStyle","Sketch 3D.otf");
                btn1.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn2.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn3.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn4.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn5.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn6.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn7.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn8.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn9.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn10.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn11.setBackground(getResources().getDrawable(R.drawable.rectangle_bg_tr));
                btn12.setBackground(getResources().getDrawable(R.drawable.rectangle_bg));
                break;
            // A view with any other id changes neither the font, the preferences nor the
            // highlight.
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        try {
            super.onResume();


            // Keys that are absent become empty strings. An empty ad_type matches neither "1" nor
            // "2" in LoadAd, so no banner is built.
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code, "");

            // onResume runs on the main thread, and runOnUiThread runs its task immediately when
            // called from that thread, so AdMobConsent runs before onResume returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception e) {
            // An exception from the reads or the consent check is caught here, so the activity
            // keeps running with the ad layout in its previous state.
            e.toString();
        }
    }

    /**
     * Chooses between LoadAd and Hide_Ad_Layout using FastSave flags. REMOVE_ADS or no connection
     * hides the layout; otherwise GOOGLE_PLAY_STORE_USERS_ONLY decides, and EEA users also need
     * ADS_CONSENT_SET. Example: EEA_USER true, ADS_CONSENT_SET true and
     * GOOGLE_PLAY_STORE_USERS_ONLY false hides the layout; with the last flag true, an ad is
     * loaded.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(this)) {


                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    // An EEA user without ADS_CONSENT_SET reaches neither call, so the ad layout
                    // keeps whatever state it already had.
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    }

                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }

                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }


    }

    /**
     * GONE takes the container out of the layout so its space is given back. Nothing in this class
     * sets it visible again, and LoadAd does not change its visibility.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds a banner request, creates a new banner view of the kind named by ad_type, and makes
     * it the only child of the ad layout. ad_type "1" pairs AdRequest with AdView, and "2" pairs
     * AdManagerAdRequest with AdManagerAdView. Any other value builds nothing and leaves the
     * layout untouched. Exceptions are printed and go no further.
     */
    private void LoadAd()
    {

        try {

            Bundle extras = new Bundle();
            // In the AdMob network extras, "npa" set to "1" requests non-personalized ads. This
            // bundle is attached only when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");


            //Banner Ad Integration Starts
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {

                if(eu_consent_Helper.ad_type.equals("1")){
                    banner_adRequest =
                            new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();


                }else if(eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request =
                            (AdManagerAdRequest) new AdManagerAdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                }

            } else {
                if(eu_consent_Helper.ad_type.equals("1")){
                    banner_adRequest =
                            new AdRequest.Builder()
                                    .build();

                }else if(eu_consent_Helper.ad_type.equals("2")) {
                    banner_manager_request =
                            new AdManagerAdRequest.Builder()
                                    .build();
                }
            }


            // The view created here must be the same kind as the request built above for this
            // ad_type, since each kind of view loads its own request class.
            if(eu_consent_Helper.ad_type.equals("1")){
                // The banner from an earlier call is destroyed before its replacement is made, so
                // repeated resumes do not leave old AdViews alive.
                if (adView != null) adView.destroy();
                adView = new AdView(this);
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.setAdUnitId(eu_consent_Helper.admob_rectangle_ad_unit);
                adView.loadAd(banner_adRequest);
                // FILL_PARENT is the same value as MATCH_PARENT, so the banner spans the
                // container's width and keeps its own height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                // The banner of an earlier resume is replaced, not stacked.
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adView, params);


            }else if(eu_consent_Helper.ad_type.equals("2")) {
                // Same steps for the Ad Manager banner: destroy the old view, size the new one,
                // load it, and replace the container's children.
                if (adManagerAdView != null) adManagerAdView.destroy();
                adManagerAdView = new AdManagerAdView(this);
                AdSize adSize = getAdSize();
                adManagerAdView.setAdSize(adSize);
                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                adManagerAdView.loadAd(banner_manager_request);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.removeAllViews();
                rel_ad_layout.addView(adManagerAdView, params);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the anchored adaptive banner size for the current orientation, based on the screen
     * width in dp. From API 30 the width is taken from the configuration; on older releases it is
     * derived from display metrics.
     */
    private AdSize getAdSize() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // screenWidthDp is already in dp, so it goes straight to the SDK, which picks the
            // banner height for that width.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                    getResources().getConfiguration().screenWidthDp);


        } else {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts pixels to dp and truncates. For example, 1080 px at density 2.75 gives
            // 392.7, which the cast turns into 392.
            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }


    }
}
