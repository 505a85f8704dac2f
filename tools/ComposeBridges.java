// Build step (process-classes): adds the erased `invoke(Object…)` bridge that the Compose compiler plugin leaves out
// when a class implements a @Composable function type (`class XClosure : @Composable () -> Unit`). The plugin turns
// the supertype into Function2<Composer, Integer, Unit> and the method into invoke(Composer, int), but the JVM
// interface method invoke(Object, Object) stays abstract, so Compose's call of the lambda ends in AbstractMethodError.
// Usage: java -cp <classpath with ASM> tools/ComposeBridges.java <classes-dir>
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * main walks the tree and hands each class file to patch, which returns rewritten bytes or null to
 * leave the file alone. The bridge it emits loads this, casts or unboxes each Object argument to
 * the parameter type of the chosen invoke, calls it, and returns the result, or Unit.INSTANCE when
 * that invoke is void.
 */
public class ComposeBridges {
    /**
     * Internal-name prefix of Kotlin's FunctionN interfaces. patch accepts a name only when digits
     * follow it, so kotlin/jvm/functions/Function2 gives arity 2.
     */
    private static final String FUNCTION = "kotlin/jvm/functions/Function";

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        // Walks recursively and collects the whole list before any file is written, so no file is
        // rewritten while the walk's stream is still open.
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(p -> p.toString().endsWith(".class")).toList();
        }
        int fixed = 0;
        for (Path file : classes) {
            byte[] bytes = Files.readAllBytes(file);
            // A null result leaves the file untouched and uncounted.
            byte[] patched = patch(bytes);
            if (patched != null) {
                Files.write(file, patched);
                fixed++;
            }
        }
        System.out.println("ComposeBridges: " + fixed + " classes given their invoke bridge");
    }

    private static byte[] patch(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        // Abstract classes and interfaces can keep the interface method abstract, so only concrete
        // classes need a bridge.
        if ((reader.getAccess() & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_INTERFACE)) != 0) return null;
        int arity = -1;
        // If a class implements more than one FunctionN, the last one listed sets the arity.
        for (String itf : reader.getInterfaces()) {
            if (itf.startsWith(FUNCTION) && itf.substring(FUNCTION.length()).matches("\\d+")) {
                arity = Integer.parseInt(itf.substring(FUNCTION.length()));
            }
        }
        if (arity < 0) return null;
        // For arity 2 this is (Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;, and for
        // arity 0 it is ()Ljava/lang/Object;.
        String erased = Type.getMethodDescriptor(Type.getType(Object.class), objects(arity));
        List<String[]> invokes = new ArrayList<>();
        // First pass skips method bodies and only records the descriptors of instance methods
        // named invoke.
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                if (name.equals("invoke") && (access & Opcodes.ACC_STATIC) == 0) invokes.add(new String[]{desc});
                return null;
            }
        }, ClassReader.SKIP_CODE);
        String target = null;
        final int n = arity;
        for (String[] m : invokes) {
            // An existing erased invoke means the bridge is already there. This also keeps a
            // second run from adding another one.
            if (m[0].equals(erased)) return null;
            // Takes the first invoke with n parameters, but a later one that returns Object
            // replaces it. For example, a lone invoke(Composer, int) with descriptor
            // (Landroidx/compose/runtime/Composer;I)V is chosen.
            if (Type.getArgumentTypes(m[0]).length == n && (target == null || m[0].endsWith(")Ljava/lang/Object;"))) {
                target = m[0];
            }
        }
        if (target == null) return null;
        // Built from the reader, so unchanged methods are copied as they are. Frames are not
        // computed because the bridge is straight-line code with no branches. COMPUTE_MAXS fills
        // in the stack and local sizes.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        String owner = reader.getClassName();
        String call = target;
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visitEnd() {
                MethodVisitor mv = cv.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_BRIDGE | Opcodes.ACC_SYNTHETIC,
                        "invoke", erased, null, null);
                mv.visitCode();
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                Type[] params = Type.getArgumentTypes(call);
                for (int i = 0; i < params.length; i++) {
                    // Slot i+1 is right because every bridge parameter is a one-slot Object
                    // reference, even when the target takes a long or double.
                    mv.visitVarInsn(Opcodes.ALOAD, i + 1);
                    unbox(mv, params[i]);
                }
                // Calls the chosen invoke on this class with the converted arguments.
                mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, owner, "invoke", call, false);
                Type result = Type.getReturnType(call);
                if (result.getSort() == Type.VOID) {
                    // A void target still has to hand back an Object, so Kotlin's Unit singleton
                    // is returned.
                    mv.visitFieldInsn(Opcodes.GETSTATIC, "kotlin/Unit", "INSTANCE", "Lkotlin/Unit;");
                } else if (result.getSort() != Type.OBJECT && result.getSort() != Type.ARRAY) {
                    // A primitive result would need boxing, which is not emitted. The exception
                    // leaves main and stops the run, and files already written stay rewritten.
                    throw new IllegalStateException("primitive result in " + owner);
                }
                mv.visitInsn(Opcodes.ARETURN);
                // Placeholder values; COMPUTE_MAXS recalculates them.
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                super.visitEnd();
            }
        }, 0);
        return writer.toByteArray();
    }

    private static Type[] objects(int n) {
        Type[] types = new Type[n];
        java.util.Arrays.fill(types, Type.getType(Object.class));
        return types;
    }

    private static void unbox(MethodVisitor mv, Type type) {
        switch (type.getSort()) {
            // References are cast to their exact type. Primitives are cast to a wrapper and
            // unwrapped. For example, Compose's int flags arrive as an Integer and go through
            // Number.intValue.
            case Type.OBJECT, Type.ARRAY -> mv.visitTypeInsn(Opcodes.CHECKCAST, type.getInternalName());
            // Boolean and Character are not Numbers, so they need their own wrapper classes.
            case Type.BOOLEAN -> number(mv, "java/lang/Boolean", "booleanValue", "()Z");
            case Type.CHAR -> number(mv, "java/lang/Character", "charValue", "()C");
            case Type.INT -> number(mv, "java/lang/Number", "intValue", "()I");
            case Type.LONG -> number(mv, "java/lang/Number", "longValue", "()J");
            case Type.FLOAT -> number(mv, "java/lang/Number", "floatValue", "()F");
            case Type.DOUBLE -> number(mv, "java/lang/Number", "doubleValue", "()D");
            case Type.BYTE -> number(mv, "java/lang/Number", "byteValue", "()B");
            case Type.SHORT -> number(mv, "java/lang/Number", "shortValue", "()S");
            // Other sorts, such as VOID or METHOD, cannot be parameter types.
            default -> throw new IllegalStateException("unexpected parameter " + type);
        }
    }

    private static void number(MethodVisitor mv, String owner, String method, String desc) {
        // A boxed argument of another type fails here with ClassCastException when the bridge
        // runs.
        mv.visitTypeInsn(Opcodes.CHECKCAST, owner);
        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, owner, method, desc, false);
    }
}
