/*
 * Describes a product: SKU and numeric SKU, short name, ids for a primary and an alternative MU
 * and for a category, the factor tied to the alternative MU, added and modified strings, a status
 * and a book value. All fields are package-visible and mirrored by getters and setters, and the
 * empty constructor lets a mapper build the object before filling it. Status is a String here,
 * unlike the integer statuses elsewhere in this package.
 */
package ro.telnera.inventory.ORM;

public class NomProducts {

    String  SKU;
    String  NumericSKU;
    String  ShortName;
    String  IdMUFb;
    String  IdCategoryFb;
    String  IdAlternativeMUFb;
    /**
     * A primitive double, so it reads 0.0 whenever it is never set, both here and in BookValue.
     */
    double  MUAlternativeFactor;
    String  Added;
    String  Modified;
    String  Status;
    double BookValue;

    public NomProducts() { }
    /**
     * Takes nine strings and two doubles positionally; the string ids and the Added, Modified and
     * Status strings sit next to each other, so swapping two of them compiles without any error.
     */
    public NomProducts(String SKU, String NumericSKU, String ShortName, String IdMUFb,String IdCategoryFb, String IdAlternativeMUFb, double MUAlternativeFactor, String Added,String Modified, String Status, double BookValue)
    {
        this.SKU=SKU;
        this.NumericSKU=NumericSKU;
        this.ShortName=ShortName;
        this.IdMUFb=IdMUFb;
        this.IdCategoryFb=IdCategoryFb;
        this.IdAlternativeMUFb=IdAlternativeMUFb;
        this.MUAlternativeFactor=MUAlternativeFactor;
        this.Added=Added;
        this.Modified=Modified;
        this.Status=Status;
        this.BookValue=BookValue;
    }

    public String getSKU()
    {
        return this.SKU;
    }
    public String getNumericSKU()
    {
        return this.NumericSKU;
    }
    public String getShortName()
    {
        return this.ShortName;
    }
    public String getIdMUFb()
    {
        return this.IdMUFb;
    }
    public String getIdCategoryFb()
    {
        return this.IdCategoryFb;
    }
    public String getIdAlternativeMUFb()
    {
        return this.IdAlternativeMUFb;
    }
    public double getMUAlternativeFactor(){return  this.MUAlternativeFactor;}
    public String getAdded()
    {
        return this.Added;
    }
    public String getModified()
    {
        return  this.Modified;
    }
    public String getStatus()
    {
        return  this.Status;
    }
    public  double getBookValue(){ return this.BookValue;}

    public void setSKU(String SKU)
    {
        this.SKU=SKU;
    }
    public void setNumericSKU(String NumericSKU)
    {
        this.NumericSKU=NumericSKU;
    }
    public void setShortName(String ShortName)
    {
        this.ShortName=ShortName;
    }
    public void setIdMUFb(String IdMUFb)
    {
        this.IdMUFb=IdMUFb;
    }
    public void setIdCategoryFb(String IdCategoryFb)
    {
        this.IdCategoryFb=IdCategoryFb;
    }
    public void setIdAlternativeMUFb(String IdAlternativeMUFb)
    {
        this.IdAlternativeMUFb=IdAlternativeMUFb;
    }
    public void setMUAlternativeFactor(double MUAlternativeFactor){ this.MUAlternativeFactor=MUAlternativeFactor; }
    public  void setBookValue(double BookValue){ this.BookValue=BookValue; }
    public  void setAdded(String Added){
        this.Added=Added;
    }

    public void setModified(String Modified){
        this.Modified=Modified;
    }

    public void setStatus(String Status){
        this.Status=Status;
    }

    /**
     * Lists eight of the eleven fields, leaving out Added, Modified and Status; doubles print in
     * Java's default form, such as 1.5 or 0.0, and null references print as null.
     */
    @Override
    public String toString(){
        return "SKU: " +  this.SKU+", numericSKU: " + this.NumericSKU + "ShortName: " + this.ShortName + "IdMUFb: " + this.IdMUFb+ "IdCategoryFb: "+this.IdCategoryFb+"IdAlternativeMUFb: "+this.IdAlternativeMUFb+"MUAlternativeFactor: "+ this.MUAlternativeFactor+"BookValue: "+ this.BookValue;
    }

}
