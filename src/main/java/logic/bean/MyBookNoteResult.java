package logic.bean;

public class MyBookNoteResult {
}
