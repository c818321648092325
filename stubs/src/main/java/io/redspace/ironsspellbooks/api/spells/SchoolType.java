// Stand-in for Iron's SchoolType: a school of magic, registered under its id in SchoolRegistry.
package io.redspace.ironsspellbooks.api.spells;

public class SchoolType {
}
