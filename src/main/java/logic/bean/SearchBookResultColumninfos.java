package logic.bean;

public class SearchBookResultColumninfos {
}
