/*
 * Holds a request body that Gson serializes: an Android id, email, newsletter flag, user id and
 * language, plus flags, a code and Long values for promos activated from support or from the app.
 * Every field is a String or a boxed type that starts null. With Gson's default settings an unset
 * field is left out of the JSON instead of being sent as false or 0. Setters take primitives that
 * are autoboxed, so once a field is set, this class cannot clear it back to null.
 */
package ro.telnera.inventory.data.model.api.request;

import com.google.gson.annotations.SerializedName;

public class FreePremiumPojoV2
{

  @SerializedName("androidId")
  private String androidId;
  @SerializedName("email")
  private String email = null;
  @SerializedName("isNewsletter")
  private Boolean isNewsletter = null;
  @SerializedName("userId")
  private String userId = null;

  @SerializedName("language")
  private String language = null;
  @SerializedName("promoFromSupportActivated")
  private Boolean promoFromSupportActivated = null;
  @SerializedName("promoFromSupportCode")
  private String promoFromSupportCode = null;
  @SerializedName("promoFromSupportAdded")
  private Long promoFromSupportAdded = null;
  @SerializedName("promoFromAppActivated")
  private Boolean promoFromAppActivated = null;

  @SerializedName("promoFromAppAdded")
  private Long promoFromAppAdded = null;

  /**
   * @return the Android id
   */
  public String getAndroidId() {
    return androidId;
  }

  /**
   * @param androidId the Android id
   */
  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  /**
   * @return The email
   */
  public String getEmail() {
    return email;
  }

  /**
   * @param email Set the email
   */
  public void setEmail(String email) {
    this.email = email;
  }

  /**
   * @return isNewsletter
   */
  public Boolean isNewsletter() {
    return isNewsletter;
  }

  /**
   * @param newsletter Selected the newsletter
   */
  public void setNewsletter(boolean newsletter) {
    isNewsletter = newsletter;
  }

  /**
   * @return userId
   */
  public String getUserId() {
    return userId;
  }

  /**
   * @param userId Set the userId
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  /**
   * Like the other Boolean getters here, this returns null while the flag has never been set, so
   * callers must null-check before unboxing.
   */
  public Boolean isPromoFromSupportActivated() {
    return promoFromSupportActivated;
  }

  public void setPromoFromSupportActivated(boolean promoFromSupportActivated) {
    this.promoFromSupportActivated = promoFromSupportActivated;
  }

  public String getPromoFromSupportCode() {
    return promoFromSupportCode;
  }

  public void setPromoFromSupportCode(String promoFromSupportCode) {
    this.promoFromSupportCode = promoFromSupportCode;
  }

  public Boolean isPromoFromAppActivated() {
    return promoFromAppActivated;
  }

  public void setPromoFromAppActivated(boolean promoFromAppActivated) {
    this.promoFromAppActivated = promoFromAppActivated;
  }

  public Long getPromoFromSupportAdded() {
    return promoFromSupportAdded;
  }

  /**
   * The long parameter is boxed on assignment, so passing 0 stores 0L and the key is written; only
   * leaving this unset keeps it out of the JSON.
   */
  public void setPromoFromSupportAdded(long promoFromSupportAdded) {
    this.promoFromSupportAdded = promoFromSupportAdded;
  }

  public Long getPromoFromAppAdded() {
    return promoFromAppAdded;
  }

  public void setPromoFromAppAdded(long promoFromAppAdded) {
    this.promoFromAppAdded = promoFromAppAdded;
  }
}
