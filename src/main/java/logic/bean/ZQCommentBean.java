package logic.bean;

public class ZQCommentBean {
}
