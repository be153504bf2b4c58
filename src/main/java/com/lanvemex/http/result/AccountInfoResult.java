/*
 * Holds an account's uid, number and name on top of the shared result code and description from
 * BaseResult, with plain getters and setters and a debug string.
 */
package com.lanvemex.http.result;

public class AccountInfoResult extends BaseResult {
    private String strUid;
    private String strNumber;
    private String strName;

    public String getName() {
        return strName;
    }

    public String getNumber() {
        return strNumber;
    }

    public String getUid() {
        return strUid;
    }

    public void setName( String strName ) {
        this.strName = strName;
    }

    public void setNumber( String strNumber ) {
        this.strNumber = strNumber;
    }

    public void setUid( String strUid ) {
        this.strUid = strUid;
    }

    @Override
    public String toString() {
        // Debug text lists each field both directly and through its getter, then the inherited
        // description, error text, result code and validity, plus the class, identity hash and
        // Object form.
        return "AccountInfoResult [strUid=" + strUid + ", strNumber=" + strNumber + ", strName=" + strName + ", getUid()=" + getUid() + ", getNumber()=" + getNumber() + ", getName()="
                + getName() + ", getDesc()=" + getDesc() + ", getErrorDesc()=" + getErrorDesc() + ", getResult()=" + getResult() + ", isViald()=" + isValid() + ", getClass()="
                + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
    }

}
