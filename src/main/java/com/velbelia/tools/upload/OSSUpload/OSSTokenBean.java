package com.velbelia.tools.upload.OSSUpload;

/**
 * STS credentials for OSS uploads, as the server hands them out.
 */
public class OSSTokenBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
}
