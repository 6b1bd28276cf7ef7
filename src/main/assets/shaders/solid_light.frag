#version 300 es
precision mediump float;

// The face texture on unit 0, lit from the viewer's side.
uniform sampler2D sTexture;

in vec2 vTexCoord;
in vec3 vNormal;

out vec4 fragColor;

void main() {
    vec4 color = texture(sTexture, vTexCoord);
    float diffuse = max(dot(normalize(vNormal), vec3(0.0, 0.0, 1.0)), 0.0);
    fragColor = vec4(color.rgb * (0.4 + 0.6 * diffuse), color.a);
}
