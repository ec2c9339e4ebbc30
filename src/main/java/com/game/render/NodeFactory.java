/*
 * Supplies the SceneNode instances that scene loading builds for included files, child elements
 * and siblings, in place of plain constructors.
 */
package com.game.render;

public interface NodeFactory
{
    SceneNode createNode();
}
