package logic.hzdracom.reader.bean;

/**
 * 搜索结果信息
 */

public class SearchResultInfo {
}
