// Stand-in for the ControlP5 GUI library, which no registry serves here: the sketch declares this type and never uses it.
package controlP5;

/**
 * Empty in this stub, unlike ControlP5's Textlabel, which draws text.
 */
public class Textlabel {
}
