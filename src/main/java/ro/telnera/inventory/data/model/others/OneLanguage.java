package ro.telnera.inventory.data.model.others;

/**
 * One app language: its name as shown (in that language) and its locale code.
 */
public class OneLanguage {

    private String name;
    private String languageCode;

    public OneLanguage(String name, String languageCode) {
        this.name = name;
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * The shown name, which is what a spinner row displays.
     */
    @Override
    public String toString() {
        return name;
    }
}
