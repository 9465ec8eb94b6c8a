package logic.bean;

public class QyCardDtoInfo {
}
