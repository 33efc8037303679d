/*
 * Describes one user's licence state, keyed by email. It holds four independent flags (premium,
 * sync, team leader and team member) plus an error message for a failed insert. Every field is set
 * in the constructor and can be changed later through setters. No checks are made, so any mix of
 * flags and null strings is accepted.
 */
package ro.telnera.inventory.ui.adminlicences._model;

public class UserLicenceModel {

    private String email;
    private boolean isPremium;
    private boolean isSync;
    private boolean isTeamLeader;
    private boolean isTeamMember;

    /**
     * Holds the error text for a failed insert. The class never sets or reads it apart from its
     * accessors.
     */
    private String insertErrorMessage;

    public UserLicenceModel(String email, boolean isPremium, boolean isSync, boolean isTeamLeader, boolean isTeamMember, String insertErrorMessage) {
        this.email = email;
        this.isPremium = isPremium;
        this.isSync = isSync;
        this.isTeamLeader = isTeamLeader;
        this.isTeamMember = isTeamMember;
        this.insertErrorMessage = insertErrorMessage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isTeamLeader() {
        return isTeamLeader;
    }

    public void setTeamLeader(boolean teamLeader) {
        isTeamLeader = teamLeader;
    }

    public boolean isTeamMember() {
        return isTeamMember;
    }

    public void setTeamMember(boolean teamMember) {
        isTeamMember = teamMember;
    }

    public String getInsertErrorMessage() {
        return insertErrorMessage;
    }

    public void setInsertErrorMessage(String insertErrorMessage) {
        this.insertErrorMessage = insertErrorMessage;
    }
}
