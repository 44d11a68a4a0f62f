/*
 * Builds a short, additive-blend particle burst that sprays out in every direction from one point.
 * The protected constructors set every emitter parameter once, and node() and node_2() both create
 * it through the 100-particle constructor. setColor can be called afterwards to overwrite the
 * start and end RGB with one of nine preset tints.
 */
package com.fenbenia.FatChickiDreamCn;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.particlesystem.ParticleSystem;

public class FireParticleExplosion  extends ParticleSystem
{
	public static CocosNode node() {		
		return node_2();
	}
	
	public static ParticleSystem node_2() {
		return new FireParticleExplosion();
	}
	
	protected FireParticleExplosion() {
		this(100);
	}
	
	protected FireParticleExplosion(int p) {
		super(p);
		
		ParticleSystem system = this;
		// The burst emits for only a tenth of a second; emissionRate below depends on this value.
		system.duration = 0.1f;
		
		system.gravity.x = 0;
		system.gravity.y = 0;
		
		system.angle = 0;
		// An angle of 0 with a variance of 360 spreads the particle directions over the full
		// circle.
		system.angleVar = 360;
		
		system.speed = 60;
		system.speedVar = 6;		
		
		system.radialAccel = 0;
		system.radialAccelVar = 0;
		
		system.tangentialAccel = 0;
		system.tangentialAccelVar = 0;
		
		// The emitter sits at a fixed point with no position variance, so every particle starts at
		// the same spot.
		setPosition(160, 240);
		system.posVar.x = 0;
		system.posVar.y = 0;
		
		system.life = 1.0f;
		system.lifeVar = 0.2f;

		system.size = 24.0f;
		system.sizeVar = 2.0f;
		
		// The rate is chosen so the whole pool is emitted within the duration. With the 100
		// particles passed to super, 100 / 0.1 gives 1000 particles per second, so all of them
		// leave in 0.1 s.
		system.emissionRate = system.totalParticles / system.duration;
		
		system.startColor.r = 1;
		system.startColor.g = 1;
		system.startColor.b = 1;
		system.startColor.a = 1;
        system.startColorVar.r = 0.0f;
        system.startColorVar.g = 0.0f;
        system.startColorVar.b = 0.0f;
        system.startColorVar.a = 0.0f;
		
		// The end color and its variances match the start color, so particles keep one color for
		// their whole life.
		system.endColor.r = 1;
	    system.endColor.g = 1;
		system.endColor.b = 1;
		system.endColor.a = 1;
        system.endColorVar.r = 0.0f;
        system.endColorVar.g = 0.0f;
        system.endColorVar.b = 0.0f;
        system.endColorVar.a = 0.0f;
        
        system.texture = TextureManager.sharedTextureManager().addImage("Item01B.png");
        system.blendAdditive = true;
	}
	
	/**
	 * Only r, g and b change, so alpha stays at the 1 set in the constructor. Codes 6 and 7 give
	 * the same green. Any code outside 0 to 8 leaves the current color as it is.
	 */
	public void setColor(int Col)
	{
		switch (Col) {
		case 0:
			startColor.r= 0.19f;
	        startColor.g= 0.36f;
	        startColor.b= 1.00f;
	        
	        endColor.r= 0.19f;
	        endColor.g= 0.36f;
	        endColor.b= 1.00f;
			break;
			
		case 1:
			startColor.r= 0.30f;
	        startColor.g= 1.00f;
	        startColor.b= 1.00f;
	        
	        endColor.r= 0.30f;
	        endColor.g= 1.00f;
	        endColor.b= 1.00f;
			break;
			
		case 2:
			startColor.r= 1.00f;
	        startColor.g= 0.94f;
	        startColor.b= 0.74f;
	        
	        endColor.r= 1.00f;
	        endColor.g= 0.94f;
	        endColor.b= 0.74f;
			break;
			
		case 3:
			startColor.r= 1.0f;
	        startColor.g= 0;
	        startColor.b= 0;
	        
	        endColor.r= 1.0f;
	        endColor.g= 0;
	        endColor.b= 0;
		
			break;

		case 4:
			startColor.r= 1.0f;
	        startColor.g= 0f;
	        startColor.b= 0.96f;
	        
	        endColor.r= 1.0f;
	        endColor.g= 0f;
	        endColor.b= 0.96f;
		
			break;
			
		case 5:
			startColor.r= 1.0f;
	        startColor.g= 0.54f;
	        startColor.b= 0.0f;
	        
	        endColor.r= 1.0f;
	        endColor.g= 0.54f;
	        endColor.b= 0.0f;
		
			break;
			
		case 6:
			startColor.r= 0.35f;
	        startColor.g= 1.0f;
	        startColor.b= 0;
	        
	        endColor.r= 0.35f;
	        endColor.g= 1.0f;
	        endColor.b= 0;
		
			break;

		case 7:
			startColor.r= 0.35f;
	        startColor.g= 1.0f;
	        startColor.b= 0;
	        
	        endColor.r= 0.35f;
	        endColor.g= 1.0f;
	        endColor.b= 0;
		
			break;
	
		case 8:
			startColor.r= 1.0f;
	        startColor.g= 1.0f;
	        startColor.b= 1.0f;
	        
	        endColor.r= 1.0f;
	        endColor.g= 1.0f;
	        endColor.b= 1.0f;
		
			break;
		default:
			break;			
		}

	}
}
