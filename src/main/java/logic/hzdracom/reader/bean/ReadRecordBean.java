package logic.hzdracom.reader.bean;

public class ReadRecordBean {
}
