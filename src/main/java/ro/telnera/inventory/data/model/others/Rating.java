package ro.telnera.inventory.data.model.others;

/**
 * Feedback a user sends from the app: a star rating (0 when none was given), who sent it, the
 * contact email typed in the form and the feedback text. Only written to the cloud (one document
 * each), through its getters.
 */
public class Rating {

    private float rating;
    private String userName;
    private String userId;
    private String userEmail;
    private String email;
    private String feedback;

    /**
     * email is the contact address typed in the form, which may differ from the account email.
     */
    public Rating(float rating, String userName, String userId, String userEmail, String email, String feedback) {
        this.rating = rating;
        this.userName = userName;
        this.userId = userId;
        this.userEmail = userEmail;
        this.email = email;
        this.feedback = feedback;
    }

    public float getRating() {
        return rating;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getEmail() {
        return email;
    }

    public String getFeedback() {
        return feedback;
    }
}
