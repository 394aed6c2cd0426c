/*
 * Holds one entry of the other-apps list, which FirebaseWrapper.otherApps builds from a
 * remote-config JSON object. All four values are set in the constructor and, with no setters, are
 * only read afterwards.
 */
package in.ralmerio.mohit.hindistories.model;

public class AppDetail {
    private String title;
    private String description;
    private String imageUrl;
    private String bundleId;

    public AppDetail(String title, String description, String imageUrl, String bundleId) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.bundleId = bundleId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
