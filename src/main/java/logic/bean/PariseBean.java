/*
 * Empty serializable class with no fields, constructors or methods of its own.
 */
package logic.bean;

import java.io.Serializable;

public class PariseBean implements Serializable
{
}
