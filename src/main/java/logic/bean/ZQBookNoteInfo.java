package logic.bean;

public class ZQBookNoteInfo {
}
