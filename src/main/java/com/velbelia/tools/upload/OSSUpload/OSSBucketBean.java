package com.velbelia.tools.upload.OSSUpload;

/**
 * OSS bucket configuration from the server: the bucket, the key (folder) objects go under, the
 * log URL and the domain that makes an object key a public URL.
 */
public class OSSBucketBean {
    private String bucket;
    private String key;
    private String logUrl;
    private String domain;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
