/*
 * Carries remaining life both as days and as a percentage, together with a flag. The constructor
 * stores its three arguments unchanged and checks no range.
 */
package ro.telnera.inventory.data.model.others;

public class LifePercentage {

    private int lifeRemainingInDays;
    private double lifeRemainingInPercentage;
    private boolean cannotDetermine; //expired

    public LifePercentage(int lifeInDays, double lifeInPercendage, boolean cannotDetermine) {
        this.lifeRemainingInDays = lifeInDays;
        this.lifeRemainingInPercentage = lifeInPercendage;
        this.cannotDetermine = cannotDetermine;
    }

    public int getLifeRemainingInDays() {
        return lifeRemainingInDays;
    }

    public void setLifeRemainingInDays(int lifeRemainingInDays) {
        this.lifeRemainingInDays = lifeRemainingInDays;
    }

    public double getLifeRemainingInPercentage() {
        return lifeRemainingInPercentage;
    }

    public void setLifeRemainingInPercentage(double lifeRemainingInPercentage) {
        this.lifeRemainingInPercentage = lifeRemainingInPercentage;
    }

    /**
     * This getter uses the get prefix rather than is. The setter's parameter is named expired, and
     * it writes the same cannotDetermine field.
     */
    public boolean getCannotDetermine() {
        return cannotDetermine;
    }

    public void setCannotDetermine(boolean expired) {
        this.cannotDetermine = expired;
    }
}
