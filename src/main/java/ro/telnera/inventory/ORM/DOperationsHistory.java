/*
 * Carries one history entry of an operation on a product at a location: an operation string, a
 * numeric factor and total, added and modified strings, an integer status and operation type, and
 * the last user. Values pass only through plain getters and setters, and the empty constructor
 * lets a mapper build the object before filling it, so the two doubles and two ints stay at zero
 * until set.
 */
package ro.telnera.inventory.ORM;

public class DOperationsHistory {
    String IdProductFb;
    String Operation;
    double Factor;
    double Total;
    String Added;
    String Modified;
    int Status;
    int OperationType;
    String IdLocationFb;
    private String LastUser;

    public DOperationsHistory() { }
    /**
     * Arguments arrive in a different order from the field declarations: the product and location
     * ids follow OperationType, so in a call like (op, 2.0, 10.0, added, modified, 1, 0,
     * productId, locationId, user) the product id is third from last, and swapping neighbouring
     * strings still compiles.
     */
    public DOperationsHistory( String Operation, double Factor, double Total, String Added,String Modified, int Status, int OperationType, String IdProductFb,String IdLocationFb,String LastUser)
    {
       this.IdProductFb=IdProductFb;
       this.Operation=Operation;
       this.Factor=Factor;
       this.Total=Total;
       this.Added=Added;
       this.Modified=Modified;
       this.Status=Status;
       this.OperationType=OperationType;
       this.IdLocationFb=IdLocationFb;
       this.LastUser = LastUser;
    }
    public String getIdProductFb()
    {
        return this.IdProductFb;
    }
    public String getOperation()
    {
        return this.Operation;
    }

    public double getFactor()
    {
        return  this.Factor;
    }

    public double getTotal()
    {
        return  this.Total;
    }

    public String getAdded(){
        return  this.Added;
    }
    public String getModified()
    {
        return this.Modified;
    }
    public  int getStatus(){ return  this.Status;}
    public int getOperationType(){return  this.OperationType;}

    public String getIdLocationFb(){return this.IdLocationFb;}

    public  void setOperation(String Operation)
    {
        this.Operation = Operation ;
    }
    public void setFactor(double Factor)
    {
        this.Factor=Factor;
    }
    public void setTotal(double Total)
    {
        this.Total = Total;
    }
    public void setAdded(String Added)
    {
        this.Added=Added;
    }
    public void setModified(String Modified){ this.Modified=Modified;}
    public  void setStatus(int Status) { this.Status=Status; }
    public  void setOperationType(int OperationType){this.OperationType=OperationType;}

    public void setIdProductFb(String IdProductFb)
    {
        this.IdProductFb = IdProductFb;
    }

    public void setIdLocationFb (String IdLocationFb)
    {
        this.IdLocationFb = IdLocationFb;
    }

    public String getLastUser() {
        return LastUser;
    }

    public void setLastUser(String lastUser) {
        LastUser = lastUser;
    }
}
