// Stand-in for epublib (nl.siegmann.epublib), which no registry serves.
package nl.siegmann.epublib.domain;

public class Book {
    private final Metadata metadata = new Metadata();
    private Resource coverImage;

    public Metadata getMetadata() {
        return metadata;
    }

    public Resource getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Resource coverImage) {
        this.coverImage = coverImage;
    }
}
