package ro.telnera.inventory.data.model.pojo;

/**
 * One tutorial slide. It travels between screens as Gson JSON, so the fields are its wire form.
 * imageResource is a drawable id and backgroundTintColor a color resource id.
 */
public class OneTutorialSlideItem {

    private int imageResource;
    private String titleText;
    private String descriptionText;
    private String descriptionCenteredText;
    private int backgroundTintColor;

    /**
     * The centered description comes before the plain one: a slide with a single text passes it
     * as the centered one and "" as the other.
     */
    public OneTutorialSlideItem(int imageResource, String titleText, String descriptionCenteredText, String descriptionText, int backgroundTintColor) {
        this.imageResource = imageResource;
        this.titleText = titleText;
        this.descriptionCenteredText = descriptionCenteredText;
        this.descriptionText = descriptionText;
        this.backgroundTintColor = backgroundTintColor;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getDescriptionCenteredText() {
        return descriptionCenteredText;
    }

    public int getBackgroundTintColor() {
        return backgroundTintColor;
    }
}
