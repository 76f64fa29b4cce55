/*
 * Holds the colours and header choice parsed from the configuration and applies the header to an
 * activity's title views. Fields start with fixed defaults and are overwritten by
 * ConfigLoader.parseTheme. applyHeader then picks one of three header layouts.
 */
package com.cyvotia.app203950.settings;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app203950.R;

public final class ThemeConfig {
    /**
     * These defaults apply only to a ThemeConfig that parseTheme has not filled.
     */
    private static final int DEFAULT_HEADER_BG = Color.WHITE;
    private static final int DEFAULT_SECTION_HEADER_BG = Color.WHITE;
    private static final int DEFAULT_HEADER_TITLE_BG = Color.BLACK;
    private static final int DEFAULT_ROW_COLOR = Color.BLACK;
    
    private int headerBgColor = DEFAULT_HEADER_BG;
    private int sectionHeaderBgColor = DEFAULT_SECTION_HEADER_BG;
    private int headerTitleBgColor = DEFAULT_HEADER_TITLE_BG;
    private String headerImage;
    private int rowDescColor = DEFAULT_ROW_COLOR;
    private int rowTitleColor = DEFAULT_ROW_COLOR;
    /**
     * parseTheme replaces this with text like "rgb(r,g,b)", so it is not always a hex string.
     */
    private String colorRgb = "#000000";
    private boolean hasHeaderImage = false;

    public void setHeaderBgColor(final int headerBgColor) {
        this.headerBgColor = headerBgColor;
    }

    public void setSectionHeaderBgColor(final int sectionHeaderBgColor) {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }

    public void setHeaderTitleBgColor(final int headerTitleBgColor) {
        this.headerTitleBgColor = headerTitleBgColor;
    }

    public int getRowDescColor() {
        return rowDescColor;
    }

    public void setRowDescColor(final int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public int getRowTitleColor() {
        return rowTitleColor;
    }

    public void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public String getColorRgb() {
        return colorRgb;
    }

    public void setColorRgb(String colorRgb) {
        this.colorRgb = colorRgb;
    }

    public void setHasHeaderImage(boolean hasHeaderImage) {
        this.hasHeaderImage = hasHeaderImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * The activity's layout must contain the titletext and titleimage views. Landscape takes
     * priority: both views are hidden and the window goes fullscreen. In portrait, a header image
     * shows the bundled header drawable; otherwise the title text shows on the header background
     * colour.
     */
    public void applyHeader(final Activity activity, final String titleText) {
        TextView headerTextView = (TextView) activity.findViewById(R.id.titletext);
        ImageView headerImageView = (ImageView) activity.findViewById(R.id.titleimage);

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerImageView.setVisibility(View.GONE);
            headerTextView.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else if (hasHeaderImage) {
            headerTextView.setVisibility(View.GONE);
            headerImageView.setImageResource(R.drawable.header);
            headerImageView.setVisibility(View.VISIBLE);
        }
        else {
            headerImageView.setVisibility(View.GONE);
            headerTextView.setVisibility(View.VISIBLE);
            headerTextView.setText(titleText);
            headerTextView.setBackgroundColor(headerBgColor);
        }
    }
}
