/*
 * Carries one int, authCallbackActionCode, which can be read and replaced through its getter and
 * setter; this class gives the value no meaning, and receivers interpret it.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventUserAuthenticated {
    private int authCallbackActionCode;

    public EventUserAuthenticated(int authCallbackActionCode){
        this.authCallbackActionCode = authCallbackActionCode;
    }

    public int getAuthCallbackActionCode() {
        return authCallbackActionCode;
    }

    public void setAuthCallbackActionCode(int authCallbackActionCode) {
        this.authCallbackActionCode = authCallbackActionCode;
    }
}
