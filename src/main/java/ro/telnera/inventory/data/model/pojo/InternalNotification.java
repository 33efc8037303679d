/*
 * Holds everything needed to present one in-app notification: title, plain and optional two-part
 * HTML description, call-to-action text and link, up to three buttons each with a text and an
 * action string, an image as a resource id or URL, display flags, and an id, version code,
 * end-date string and language. Four constructors fill different subsets of these; the remaining
 * fields are set afterwards through setters. The class only stores values and makes no decisions
 * with them, so any defaulting or choice between alternatives happens in the code that reads it.
 */
package ro.telnera.inventory.data.model.pojo;

import ro.telnera.inventory.data.model.db.NomInventories;

public class InternalNotification {

        /**
         * No constructor sets the id or version code, so both stay 0 until setId and
         * setVersionCode are called.
         */
        private int id;
        private int versionCode;
        private String ctaUrl;
        private String titleText;
        private String descriptionText;

        /**
         * The HTML parts start as empty strings, so their getters return empty rather than null
         * when never set.
         */
        private String htmlDescriptionPart1 = "";
        private String htmlDescriptionPart2 = "";

        /**
         * These texts are null unless a constructor or setter supplies them; the neutral button
         * text and action can only come from setters, because no constructor takes them.
         */
        private String ctaText;
        private String positiveButtonText;
        private String neutralButtonText;
        private String negativeButtonText;

        /**
         * Action strings are stored exactly as given and not checked here.
         */
        private String positiveBtnAction;
        private String neutralBtnAction;
        private String negativeBtnAction;

        /**
         * Package-private flags: a new notification is not fullscreen and shows its close button;
         * they are changed through setFullscreen and setCloseBtnDisplayed.
         */
        boolean isFullscreen = false;
        boolean isCloseBtnDisplayed = true;
        /**
         * The end date is kept as an unparsed string, and no constructor sets it or the language.
         */
        private String untilDateStr;
        private String language;

        /**
         * The six-argument constructor leaves the inventory null and image1Resource 0; the other
         * three constructors set both.
         */
        private NomInventories selectedNomInventory;
        /**
         * imageUrl can only be set through setImageUrl; it and image1Resource may both be present,
         * and nothing here chooses between them.
         */
        private String imageUrl;
        private int image1Resource;
        /**
         * Filled only by the eleven-argument constructor or setRequestCode, otherwise 0.
         */
        private int requestCode;

        /**
         * Ten-argument form: sets both negative and positive buttons, the inventory and the image
         * resource, leaving requestCode at 0. The negative button comes before the positive one
         * and all text arguments are Strings, so swapped arguments still compile.
         */
        public InternalNotification(String titleText, String descriptionText, String ctaText, String ctaUrl, String negativeButtonText,
                                    String negativeBtnAction, String positiveButtonText, String positiveBtnAction, NomInventories selectedNomInventory
                , int image1Resource) {
            this.titleText = titleText;
            this.descriptionText = descriptionText;
            this.ctaText = ctaText;
            this.ctaUrl = ctaUrl;
            this.negativeButtonText = negativeButtonText;
            this.negativeBtnAction = negativeBtnAction;
            this.positiveButtonText = positiveButtonText;
            this.positiveBtnAction = positiveBtnAction;
            this.selectedNomInventory = selectedNomInventory;
            this.image1Resource = image1Resource;
        }

    /**
     * The ten-argument form plus requestCode; it repeats the assignments rather than delegating,
     * so a new field must be added to both.
     */
    public InternalNotification(String titleText, String descriptionText, String ctaText, String ctaUrl, String negativeButtonText, String negativeBtnAction, String positiveButtonText, String positiveBtnAction, NomInventories selectedNomInventory, int image1Resource, int requestCode) {
            this.titleText = titleText;
            this.descriptionText = descriptionText;
            this.ctaText = ctaText;
            this.ctaUrl = ctaUrl;
            this.negativeButtonText = negativeButtonText;
            this.negativeBtnAction = negativeBtnAction;
            this.positiveButtonText = positiveButtonText;
            this.positiveBtnAction = positiveBtnAction;
            this.selectedNomInventory = selectedNomInventory;
            this.image1Resource = image1Resource;
            this.requestCode=requestCode;
    }

        /**
         * Minimal form with title, description, call to action and one positive button; the
         * negative button and inventory stay null and the image resource 0.
         */
        public InternalNotification(String titleText, String descriptionText, String ctaText, String ctaUrl, String positiveButtonText, String positiveBtnAction
        ) {
            this.titleText = titleText;
            this.descriptionText = descriptionText;
            this.ctaText = ctaText;
            this.ctaUrl = ctaUrl;
            this.positiveButtonText = positiveButtonText;
            this.positiveBtnAction = positiveBtnAction;
        }

        /**
         * Positive-button-only form that also takes the inventory and image resource; the negative
         * button text and action remain null.
         */
        public InternalNotification(String titleText, String descriptionText, String ctaText, String ctaUrl, String positiveButtonText, String positiveBtnAction, NomInventories selectedNomInventory
                , int image1Resource) {
            this.titleText = titleText;
            this.descriptionText = descriptionText;
            this.ctaText = ctaText;
            this.ctaUrl = ctaUrl;
            this.positiveButtonText = positiveButtonText;
            this.positiveBtnAction = positiveBtnAction;
            this.selectedNomInventory = selectedNomInventory;
            this.image1Resource = image1Resource;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getCtaUrl() {
            return ctaUrl;
        }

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

        public String getHtmlDescriptionPart1() {
            return htmlDescriptionPart1;
        }

        public void setHtmlDescriptionPart1(String htmlDescriptionPart1) {
            this.htmlDescriptionPart1 = htmlDescriptionPart1;
        }

        public String getHtmlDescriptionPart2() {
            return htmlDescriptionPart2;
        }

        public void setHtmlDescriptionPart2(String htmlDescriptionPart2) {
            this.htmlDescriptionPart2 = htmlDescriptionPart2;
        }

        public String getCtaText() {
            return ctaText;
        }

        public void setCtaText(String ctaText) {
            this.ctaText = ctaText;
        }

        public String getPositiveButtonText() {
            return positiveButtonText;
        }

        public String getNegativeButtonText() {
            return negativeButtonText;
        }

        public void setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
        }

        public String getNegativeBtnAction() {
            return negativeBtnAction;
        }

        public void setNegativeBtnAction(String negativeBtnAction) {
            this.negativeBtnAction = negativeBtnAction;
        }

        public void setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
        }

        public String getPositiveBtnAction() {
            return positiveBtnAction;
        }

        public void setPositiveBtnAction(String positiveBtnAction) {
            this.positiveBtnAction = positiveBtnAction;
        }

        public String getNeutralButtonText() {
            return neutralButtonText;
        }

        public void setNeutralButtonText(String neutralButtonText) {
            this.neutralButtonText = neutralButtonText;
        }

        public String getNeutralBtnAction() {
            return neutralBtnAction;
        }

        public void setNeutralBtnAction(String neutralBtnAction) {
            this.neutralBtnAction = neutralBtnAction;
        }

        public NomInventories getSelectedNomInventory() {
            return selectedNomInventory;
        }

        public void setSelectedNomInventory(NomInventories selectedNomInventory) {
            this.selectedNomInventory = selectedNomInventory;
        }

        public int getImage1Resource() {
            return image1Resource;
        }

        public void setImage1Resource(int image1Resource) {
            this.image1Resource = image1Resource;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public String getUntilDateStr() {
        return untilDateStr;
    }

    public void setUntilDateStr(String untilDateStr) {
        this.untilDateStr = untilDateStr;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isCloseBtnDisplayed() {
        return isCloseBtnDisplayed;
    }

    public void setCloseBtnDisplayed(boolean closeBtnDisplayed) {
        isCloseBtnDisplayed = closeBtnDisplayed;
    }

}
