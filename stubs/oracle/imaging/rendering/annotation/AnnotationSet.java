// Stand-in for the imaging server's API: holds no annotations.
package oracle.imaging.rendering.annotation;

public class AnnotationSet {
}
