/*
 * Pairs an int type with a code string in public mutable fields. The no-arg constructor leaves
 * them at 0 and null.
 */
package com.ixdetra.zlt.bean;

public class FindProductIndexCode {
    public  int type;
    public  String code;
    public FindProductIndexCode(){}
    public FindProductIndexCode( int type,String code){
        this.type =type;
        this.code =code;
    }
}
