/*
 * Link annotation for a URL with optional styles; equality and hashing use both fields, while the
 * text form shows only the URL.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UrlLinkAnnotation
extends LinkAnnotationBase {
    public final LinkStyles styles;
    public final String url;

    public UrlLinkAnnotation(String url, LinkStyles styles) {
        this.url = url;
        this.styles = styles;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof UrlLinkAnnotation) {
                UrlLinkAnnotation other = (UrlLinkAnnotation)object;
                // Styles may be null and are compared null-safely, but the url is dereferenced, so
                // an annotation with a null url fails here.
                if (this.url.equals(other.url) && Intrinsics.areEqual(this.styles, other.styles)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int urlHash = this.url.hashCode();
        LinkStyles styles = this.styles;
        // A null styles value hashes as 0, and the combined value is multiplied by 31 once more at
        // the end.
        int stylesHash = styles != null ? styles.hashCode() : 0;
        return (urlHash * 31 + stylesHash) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LinkAnnotation.Url(url=");
        stringBuilder.append(this.url);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
