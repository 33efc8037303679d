/*
 * Mutable holder for five texts of one notification: a title, a description, a call-to-action
 * label with its URL, and a button label. The constructor sets all five together, and each has a
 * getter and setter with no validation or null checks.
 */
package ro.telnera.inventory.pojo;

public class InternalNotification {

    /**
     * Package-private, so classes in this package can bypass the accessors.
     */
    String titleText;
    String descriptionText;
    String ctaText;
    String ctaUrl;
    String buttonText;

    public InternalNotification(String titleText, String descriptionText, String ctaText, String ctaUrl, String buttonText) {
        this.titleText          = titleText;
        this.descriptionText    = descriptionText;
        this.ctaText            = ctaText;
        this.ctaUrl             = ctaUrl;
        this.buttonText         = buttonText;
    }

    public String getCtaUrl() { return ctaUrl; }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * The argument is stored as buttonText even though the parameter is named buttonUrl.
     */
    public void setButtonText(String buttonUrl) {
        this.buttonText = buttonUrl;
    }
}
