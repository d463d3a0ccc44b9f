// Stand-in for the game (not the real one): a block's outline, as one box.
package net.minecraft.world.phys.shapes;

/**
 * A record in this stub, so shapes with equal bounds compare equal; the game's VoxelShape is an
 * abstract class.
 */
public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0);
    public static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);

    public boolean isEmpty() {
        return minX >= maxX || minY >= maxY || minZ >= maxZ;
    }

    /** The box's twelve edges. */
    public void forAllEdges(DoubleLineConsumer consumer) {
        if (isEmpty()) {
            return;
        }
        for (double a : new double[] {minY, maxY}) {
            for (double b : new double[] {minZ, maxZ}) {
                consumer.consume(minX, a, b, maxX, a, b);
            }
        }
        for (double a : new double[] {minX, maxX}) {
            for (double b : new double[] {minZ, maxZ}) {
                consumer.consume(a, minY, b, a, maxY, b);
            }
            for (double b : new double[] {minY, maxY}) {
                consumer.consume(a, b, minZ, a, b, maxZ);
            }
        }
    }

    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
