/*
 * Holds a certificate string and its expiry time, filled by Gson from the certificate request
 * responses. Gson matches JSON keys to these field names, so renaming a field silently leaves it
 * null.
 */
package com.qualelin.server.kinclient.vrobot.data;

public class CertificateInfo {
	private String certificate; // 证书
	private String expireTime; // 证书过期时间

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

}
