package es.telvaro.gazzanet.data.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification category (a team or a topic group). Its topics are named after the slug; parent
 * "0" marks a top-level category, and the shield icon is the URL of its crest.
 */
public class Category {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("parent")
    @Expose
    private String parent;
    @SerializedName("shield_icon")
    @Expose
    private String shieldIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * A string, so a top-level check compares with "0" as text. There is no setter; it only comes
     * from JSON.
     */
    public String getParent() {
        return parent;
    }

    public String getShieldIcon() {
        return shieldIcon;
    }

    public void setShieldIcon(String shieldIcon) {
        this.shieldIcon = shieldIcon;
    }
}
