package logic.bean;

public class QyCardColumninfos {
}
