/*
 * Forwards a decrypt call and a version query to native methods in a library that is loaded when
 * the class initializes.
 */
package com.garletor.readcard;

public class RsaSafe 
{
	static {System.loadLibrary("RsaSafe");}
	
	public int SOVer()
    {
        return getSOVer();
    }
    public String getDecrypt(String priKey,String szEnc,int encLen)
    {
        return Decrypt(priKey, szEnc, encLen);
    }

    
    private native String Decrypt(String priKey,String szEnc,int encLen);
    private native int getSOVer();
}
