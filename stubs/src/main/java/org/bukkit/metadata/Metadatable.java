// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.metadata;

import java.util.List;

public interface Metadatable {
    void setMetadata(String key, MetadataValue value);

    List<MetadataValue> getMetadata(String key);
}
