package com.tortebex.easylink.model;

/**
 * Text to put into one widget of a page shown on the terminal.
 */
public class ShowPageInfo {

    /**
     * Must match a widget of the page on the terminal; text goes there.
     */
    private String widgetName;
    private String text;

    public ShowPageInfo(String widgetName, String text) {
        this.widgetName = widgetName;
        this.text = text;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getText() {
        return text;
    }
}
