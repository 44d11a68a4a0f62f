// Stand-in for the cocos2d-android engine: holds a particle system's settings and simulates nothing; draws nothing.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.opengl.Texture2D;
import org.cocos2d.types.CCColor4F;
import org.cocos2d.types.CCPoint;

public class ParticleSystem extends CocosNode {
	public float duration, angle, angleVar, speed, speedVar, radialAccel, radialAccelVar, tangentialAccel,
			tangentialAccelVar, life, lifeVar, size, sizeVar, emissionRate;
	public int totalParticles;
	public CCPoint gravity = new CCPoint(), posVar = new CCPoint();
	public CCColor4F startColor = new CCColor4F(), startColorVar = new CCColor4F(), endColor = new CCColor4F(),
			endColorVar = new CCColor4F();
	public Texture2D texture;
	public boolean blendAdditive;

	/**
	 * Only the count is stored; unlike the engine, no particle array is allocated and no update is
	 * scheduled.
	 */
	protected ParticleSystem(int maxParticles) {
		totalParticles = maxParticles;
	}
}
