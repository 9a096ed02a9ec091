// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.Tag;

/**
 * YAML file built on the in-memory section, read and written through SnakeYAML nodes so that block
 * comments above keys are carried both ways. Comments above the first key that come before a blank
 * line become the header. Unlike Bukkit, loadFromString reports bad YAML or a top level that is
 * not a map with unchecked exceptions instead of InvalidConfigurationException. It also clears the
 * current contents before parsing, so a failed load can leave the configuration empty or partly
 * filled, where Bukkit keeps the old values.
 */
public class YamlConfiguration extends MemorySection {
    public YamlConfiguration() {
    }

    /** A missing file gives an empty configuration; an unreadable one is logged and gives what was read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException | RuntimeException e) {
                Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, e);
            }
        }
        return config;
    }

    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath()));
    }

    /** Replaces the contents and comments; invalid YAML or a top level that is no map throws. */
    public void loadFromString(String contents) {
        getValues(false).keySet().forEach(key -> set(key, null));
        setComments("", null);
        LoaderOptions options = new LoaderOptions();
        options.setProcessComments(true);
        Node root = new Yaml(options).compose(new StringReader(contents));
        if (root == null) return;
        if (!(root instanceof MappingNode mapping)) throw new IllegalArgumentException("Top level is not a map");
        read(this, mapping, new Values(options));
    }

    private void read(ConfigurationSection section, MappingNode node, Values values) {
        for (NodeTuple tuple : node.getValue()) {
            String key = String.valueOf(values.construct(tuple.getKeyNode()));
            List<CommentLine> lines = tuple.getKeyNode().getBlockComments();
            List<String> header = new ArrayList<>();
            List<String> comments = new ArrayList<>();
            for (CommentLine line : lines == null ? List.<CommentLine>of() : lines) {
                if (line.getCommentType() == CommentType.BLOCK) {
                    comments.add(line.getValue().startsWith(" ") ? line.getValue().substring(1) : line.getValue());
                } else if (section == this && node.getValue().get(0) == tuple) {
                    // Comments above the first key that end with a blank line form the file's header.
                    header.addAll(comments);
                    comments.clear();
                }
            }
            if (!header.isEmpty()) setComments("", header);
            if (tuple.getValueNode() instanceof MappingNode child) {
                read(section.createSection(key), child, values);
            } else {
                section.set(key, values.construct(tuple.getValueNode()));
            }
            if (!comments.isEmpty()) section.setComments(key, comments);
        }
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setProcessComments(true);
        Yaml yaml = new Yaml(options);
        StringBuilder out = new StringBuilder();
        for (String line : lines(getComments(""))) out.append(line.isEmpty() ? "#" : "# " + line).append('\n');
        if (out.length() > 0) out.append('\n');
        if (!getValues(false).isEmpty()) {
            StringWriter writer = new StringWriter();
            yaml.serialize(node(yaml, this), writer);
            out.append(writer);
        }
        return out.toString();
    }

    public void save(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) Files.createDirectories(dir.toPath());
        Files.writeString(file.toPath(), saveToString());
    }

    private static MappingNode node(Yaml yaml, ConfigurationSection section) {
        List<NodeTuple> tuples = new ArrayList<>();
        section.getValues(false).forEach((key, value) -> {
            Node keyNode = yaml.represent(key);
            List<CommentLine> comments = new ArrayList<>();
            for (String line : lines(section.getComments(key))) {
                comments.add(new CommentLine(null, null, line.isEmpty() ? "" : " " + line, CommentType.BLOCK));
            }
            keyNode.setBlockComments(comments);
            Node valueNode = value instanceof ConfigurationSection child ? node(yaml, child) : yaml.represent(value);
            tuples.add(new NodeTuple(keyNode, valueNode));
        });
        return new MappingNode(Tag.MAP, tuples, DumperOptions.FlowStyle.BLOCK);
    }

    /** Comment entries split at line breaks; a null entry is an empty line. */
    private static List<String> lines(List<String> comments) {
        List<String> lines = new ArrayList<>();
        for (String comment : comments) lines.addAll(List.of((comment == null ? "" : comment).split("\n", -1)));
        return lines;
    }

    private static final class Values extends SafeConstructor {
        Values(LoaderOptions options) {
            super(options);
        }

        Object construct(Node node) {
            return constructObject(node);
        }
    }
}
