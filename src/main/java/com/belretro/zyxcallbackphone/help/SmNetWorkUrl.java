/*
 * Builds the request URLs for the account and callback server. The host comes from the system
 * property sm.server, or the built-in default if that property is unset. Every URL carries the
 * agent code smPhoneProxy as its asign value. Callers get the shared instance from getSmNetWorkUrl
 * and then call the getter for the URL they need.
 */
package com.belretro.zyxcallbackphone.help;

import android.net.Uri;

public class SmNetWorkUrl {
	private static SmNetWorkUrl smNetWorkUrl=null;
	/**
	 * Static, so it is set before the instance fields below join it into full URLs.
	 */
	private static String smServer=System.getProperty("sm.server","http://203.0.113.10:9090");//服务器地址
	private String smAppname="众易信";
	private String smUpapp="http://update.example";
	private String smPhoneProxy="zyx";//代理商编号

	private String smLoginUrl=smServer+"/jiekou/login.php?asign=";
	private String smEnrolluserUrl=smServer+"/jiekou/reg_new.php?num=";
	private String smFindpassUrl=smServer+"/jiekou/login.php?asign=";
	/**
	 * The only path held without a host; getSmPhoneUrl joins it to a base URL supplied by the
	 * caller.
	 */
	private String smPhoneUrl="/jiekou/cb_post.php?asign=";

	private String smPhonedUrl=smServer+"/jiekou/get_cbnum.php?asign=";
	private String smReloaded=smServer+"/jiekou/fill_new.php?asign=";

	private SmNetWorkUrl(){

	}

    public String getSmServer() {
        return smServer;
    }

    public String getSmUpapp() {
        return smUpapp;
    }

    public String getSmAppname() {
        return smAppname;
    }

    public String getSmPhoneProxy() {
		return smPhoneProxy;
	}
	public String getSmPhonedUrl() {
		return smPhonedUrl+smPhoneProxy;
	}

	public String getSmPhoneUrl(String smPhone,String smPass,String smCnum,String smBaseUrl) {
		// Passwords and the called number go through Uri.encode, but the caller's phone number is
		// added raw. For example, smCnum "1 2" becomes "cnum=1%202".
		return smBaseUrl+smPhoneUrl+smPhoneProxy+"&num="+smPhone+"&cnum="+Uri.encode(smCnum)+"&pwd="+Uri.encode(smPass);
	}

	/**
	 * Creates the instance on first use and returns that same instance afterwards.
	 */
	public static SmNetWorkUrl getSmNetWorkUrl(){
		if(smNetWorkUrl==null){
			smNetWorkUrl=new SmNetWorkUrl();
		}
		return smNetWorkUrl;
	}
	public String getSmLoginUrl(String mSmPhone,String mSmPass) {
		// For phone "123" and password "a b", this gives smServer +
		// "/jiekou/login.php?asign=zyx&num=123&pwd=a%20b".
		return smLoginUrl+smPhoneProxy+"&num="+mSmPhone+"&pwd="+Uri.encode(mSmPass);
	}
	public String getSmEnrolluserUrl(String mSmPhone) {
		// In this URL the number comes first and asign follows it, with a fixed regm value.
		return smEnrolluserUrl+mSmPhone+"&asign="+smPhoneProxy+"&regm=000000";
	}
	public String getSmFindpassUrl(String mSmPhone) {
		// Uses the same endpoint as login, with the literal password "ask" in place of a real one.
		return smFindpassUrl+smPhoneProxy+"&num="+mSmPhone+"&pwd=ask";
	}
	public String getSmReloaded(String mSmPhone,String mSmCardNum,String mSmCardPass) {
		return smReloaded+smPhoneProxy+"&num="+mSmPhone+"&cardnum="+Uri.encode(mSmCardNum)+"&cardpwd="+Uri.encode(mSmCardPass);
	}

}
