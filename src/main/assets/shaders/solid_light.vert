#version 300 es
// Cube faces: position, texture coordinate and normal as SolidCube binds them.
layout(location = 0) in vec3 aPosition;
layout(location = 1) in vec2 aTexCoord;
layout(location = 2) in vec3 aNormal;

uniform mat4 mvpMatrix;
uniform mat4 modelMatrix;

out vec2 vTexCoord;
out vec3 vNormal;

void main() {
    gl_Position = mvpMatrix * vec4(aPosition, 1.0);
    vTexCoord = aTexCoord;
    vNormal = normalize((modelMatrix * vec4(aNormal, 0.0)).xyz);
}
