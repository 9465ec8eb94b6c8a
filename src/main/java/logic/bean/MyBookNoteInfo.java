package logic.bean;

public class MyBookNoteInfo {
}
