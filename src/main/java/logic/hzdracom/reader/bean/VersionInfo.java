package logic.hzdracom.reader.bean;

/**
 * 升级实体类
 */
public class VersionInfo {
    //版本id
    public String versionId;
    //版本序列号
    public int versionCode2;
    //序列号
    public String versionCode;

    //简要描述信息
    public String descInfo;
    //文件url下载地址
    public String fileUrl;
    //大小
    public String sizeInfo;
    /**
     * 是否强制更新
     */
    public boolean isForce;
    /**
     * 是否有新的版本
     */
    public boolean hasNewVersion;
    /**
     * 是否测试版
     */
    public boolean isTest;
    /**
     * 发布的标志
     */
    public boolean isReleased;
    /**
     * enterpriseId and versionCode are Strings; compare versions by the int versionCode2, since
     * "10" sorts below "9" as text.
     */
    public String enterpriseId;
    /**
     * 系统类型
     */
    public int sysType;
}
