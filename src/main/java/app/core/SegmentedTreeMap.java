/*
 * Keeps one Segment per tree level in a TreeMap keyed by level number. The main constructor walks
 * leaf indices 0 to count-1 and splits each into a position within its level and a parent index,
 * creating or advancing level segments at block boundaries. The copy constructor and withParams
 * rebuild every segment while keeping the keys and the capacity.
 */
package app.core;

import java.io.Serializable;
import java.util.TreeMap;

public final class SegmentedTreeMap implements Serializable {
    public final TreeMap<Integer, Segment> segments = new TreeMap<>();
    /**
     * Transient, so it is not part of the serialized form.
     */
    public final transient long capacity;

    public SegmentedTreeMap(long capacity) {
        this.capacity = capacity;
    }

    public SegmentedTreeMap(SegmentedTreeMap other, long capacity) {
        for (Integer key : other.segments.keySet()) {
            this.segments.put(key, new Segment(other.segments.get(key)));
        }
        this.capacity = capacity;
    }

    public SegmentedTreeMap(TreeSpec treeSpec, long count, byte[] firstBytes, byte[] secondBytes) {
        // A depth of 4 gives a capacity of 15.
        this.capacity = (1L << treeSpec.depth) - 1L;
        for (long index = 0L; index < count; index += 1L) {
            Integer rootKey = 0;
            TreeMap<Integer, Segment> treeMap = this.segments;
            LevelConfig levelConfig = treeSpec.config;
            int bits = levelConfig.bits;
            // With bits 2 the mask is 3, so index 6 splits into treeIndex 1 and leafIndex 2.
            long treeIndex = index >> bits;
            long mask = (1L << bits) - 1L;
            int leafIndex = (int) (index & mask);
            NodeBuilder nodeBuilder = new NodeBuilder(1);
            nodeBuilder.index = treeIndex;
            nodeBuilder.offset = leafIndex;
            Node node = new Node(nodeBuilder);
            int width = 1 << bits;
            int lastLeaf = width - 1;
            // Level 0 advances only for leaves before the last slot of a block; a leafIndex of 0
            // starts a fresh segment.
            if (leafIndex < lastLeaf) {
                if (treeMap.get(rootKey) == null || leafIndex == 0) {
                    treeMap.put(rootKey, new Segment(levelConfig, firstBytes, secondBytes, node));
                }
                TreeMap<Integer, Segment> rootMap = this.segments;
                Segment rootSegment = rootMap.get(0);
                rootMap.put(0, new Segment(rootSegment, firstBytes, secondBytes, node));
            }
            // Each pass removes another bits-wide piece from treeIndex. With bits 2, index 7 gives
            // levelLeaf 1 at level 1, and since (7+1) % 4 is 0, the level-1 segment advances.
            for (int level = 1; level < treeSpec.height; level++) {
                int levelLeaf = (int) (treeIndex & mask);
                treeIndex >>= bits;
                NodeBuilder levelBuilder = new NodeBuilder(1);
                levelBuilder.level = level;
                levelBuilder.index = treeIndex;
                levelBuilder.offset = levelLeaf;
                Node levelNode = new Node(levelBuilder);
                if (treeMap.get(level) == null || index != 0L && index % (long) Math.pow(width, level + 1) == 0L) {
                    treeMap.put(level, new Segment(levelConfig, firstBytes, secondBytes, levelNode));
                }
                if (levelLeaf < lastLeaf && index != 0L && (index + 1L) % (long) Math.pow(width, level) == 0L) {
                    TreeMap<Integer, Segment> levelMap = this.segments;
                    Segment levelSegment = levelMap.get(level);
                    levelMap.put(level, new Segment(levelSegment, firstBytes, secondBytes, levelNode));
                }
            }
        }
    }

    public final SegmentedTreeMap withParams(TreeParams treeParams) {
        SegmentedTreeMap segmentedTreeMap = new SegmentedTreeMap(this.capacity);
        TreeMap<Integer, Segment> treeMap = this.segments;
        for (Integer key : treeMap.keySet()) {
            Segment segment = treeMap.get(key);
            // Keys are kept, so each level stays at its position in the new map.
            segmentedTreeMap.segments.put(key, new Segment(segment, treeParams));
        }
        return segmentedTreeMap;
    }
}
