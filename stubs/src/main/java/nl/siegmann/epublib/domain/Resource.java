// Stand-in for epublib (nl.siegmann.epublib), which no registry serves.
package nl.siegmann.epublib.domain;

public class Resource {
    private final byte[] data;

    public Resource(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
