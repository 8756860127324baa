/*
 * Holds the header and row colours and the image-header choice that ConfigLoader parses, and
 * applies the header to an activity in updateTitle. The defaults, white backgrounds, black text
 * and "#000000", stay until ConfigLoader's setters replace them. updateTitle needs a layout with
 * R.id.titletext and R.id.titleimage, and it chooses a hidden, image or text header by orientation
 * and useImageHeader.
 */
package com.cyvotia.app347272.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app347272.R;

/**
 * Config for header styles
 */
public final class HeaderStyle {
    private int headerBgColor = Color.WHITE;
    private int sectionHeaderBgColor = Color.WHITE;
    private int headerTitleBgColor = Color.BLACK;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    private String headerImage;
    /**
     * ConfigLoader replaces this with an "rgb(r,g,b)" string built from the row title colour.
     */
    private String rgbText = "#000000";
    private boolean useImageHeader = false;

    public final void setHeaderBgColor(int headerBgColor) {
        this.headerBgColor = headerBgColor;
    }

    public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }

    public final void setHeaderTitleBgColor(int headerTitleBgColor) {
        this.headerTitleBgColor = headerTitleBgColor;
    }

    public final int getRowDescColor() {
        return rowDescColor;
    }

    public final void setRowDescColor(int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getRgbText() {
        return rgbText;
    }

    public final void setRgbText(String rgbText) {
        this.rgbText = rgbText;
    }

    public final void setUseImageHeader(boolean useImageHeader) {
        this.useImageHeader = useImageHeader;
    }

    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * update the title; in landscape the header is hidden and the window goes fullscreen
     */
    public final void updateTitle(Activity caller, final String title) {
        // SET THE HEADER BACKGROUND COLOR AND TEXT
        final TextView tv = (TextView) caller.findViewById(R.id.titletext);
        // Both views must exist in the caller's layout; a missing one gives null, and the
        // setVisibility calls below then throw NullPointerException.
        ImageView image = (ImageView) caller.findViewById(R.id.titleimage);

        Configuration config = caller.getResources().getConfiguration();
        // Landscape hides both header views and makes the window fullscreen, whatever
        // useImageHeader says.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            image.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            caller.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (useImageHeader) {
                tv.setVisibility(View.GONE);
                // The image header shows the bundled header drawable; the headerImage URL is not
                // read here.
                image.setImageResource(R.drawable.header);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText(title);
                // Of the stored colours, only headerBgColor is applied by this method.
                tv.setBackgroundColor(headerBgColor);
            }
        }
    }
}
