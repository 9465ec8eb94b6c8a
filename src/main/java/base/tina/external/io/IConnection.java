package base.tina.external.io;

/** the transport under an IoSession */
public interface IConnection {
}
