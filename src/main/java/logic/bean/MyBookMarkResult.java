package logic.bean;

public class MyBookMarkResult {
}
