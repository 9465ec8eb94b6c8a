package base.tina.external.io;

/** marks the codec type a session's tasks are built for */
public interface IoFilter {
}
